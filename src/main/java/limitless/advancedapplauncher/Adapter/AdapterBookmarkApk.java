/*
 * Shows a list of ModelApk entries as RecyclerView rows with an icon, a label, the package name
 * and version texts. Each holder first fills placeholder texts and a default icon. If the entry
 * has no cached name or icon, a GetApk task looks them up through PackageManager off the main
 * thread. The task stores the results back into the shared list item and fills the row when it
 * finishes, so later binds of that entry use the cached values directly. Tapping a row opens the
 * package through Apk.openApk, and the more button goes to showMenu.
 */
package limitless.advancedapplauncher.Adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import limitless.advancedapplauncher.Model.ModelApk;
import limitless.advancedapplauncher.Other.Apk;
import limitless.advancedapplauncher.R;

public class AdapterBookmarkApk extends RecyclerView.Adapter<AdapterBookmarkApk.BmViewHolder>
{
    private Context context;
    /**
     * GetApk tasks write looked-up names and icons into these items, finding each one by the
     * position captured at bind time.
     */
    private List<ModelApk> apkList;


    public AdapterBookmarkApk(Context context, List<ModelApk> apkList)
    {
        this.context=context;
        this.apkList=apkList;
    }


    @NonNull
    @Override
    public BmViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        return new BmViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_bookmark_apk,viewGroup,false));
    }



    @Override
    public void onBindViewHolder(@NonNull BmViewHolder bmViewHolder, int i)
    {
        bmViewHolder.bindView(apkList.get(i),i);
    }

    @Override
    public int getItemCount()
    {
        return apkList.size();
    }


    public class BmViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private View vMain;
        private AppCompatImageView ivIcon;
        private AppCompatTextView tvName,tvPackageName,tvVName,tvVCode;
        private AppCompatImageButton btnMore;

        public BmViewHolder(@NonNull View itemView)
        {
            super(itemView);
            vMain=itemView;
            vMain.setOnClickListener(this);

            ivIcon=itemView.findViewById(R.id.imageView_icon_recyclerBookmarkApk);
            tvName=itemView.findViewById(R.id.textView_name_recyclerBookmarkApk);
            tvPackageName=itemView.findViewById(R.id.textView_packageName_recyclerBookmarkApk);
            tvVCode=itemView.findViewById(R.id.textView_vCode_recyclerBookmarkApk);
            tvVName=itemView.findViewById(R.id.textView_vName_recyclerBookmarkApk);

            btnMore=itemView.findViewById(R.id.imageButton_more_recyclerBookmarkApk);
            btnMore.setOnClickListener(this);
        }


        void bindView(ModelApk apk,int position)
        {
            // Holders are recycled, so every field is reset to a placeholder first; otherwise a
            // row that is still loading would show the previous entry's text and icon.
            tvName.setText("Name");
            tvPackageName.setText("Package name");
            tvVName.setText("Version name");
            tvVCode.setText("Version code");

            ivIcon.setImageResource(R.drawable.icon_main);


            // Both name and icon must be cached to skip the lookup. A failed lookup leaves them
            // null, so each later bind of that entry starts a new task.
            if (apk.getName()!=null && apk.getDrawable()!=null)
            {
                ivIcon.setImageDrawable(apk.getDrawable());
                tvName.setText(apk.getName());
                tvPackageName.setText(apk.getPackageName());
                tvVName.setText("Version name : ");
                tvVName.append(apk.getvName());
                tvVCode.setText("Version code : ");
                tvVCode.append(apk.getvCode());
            }
            else
                new GetApk(position).execute();
        }




        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                // This case matches only when the inflated row root carries this id, because the
                // click listener is set on itemView itself.
                case R.id.relativeLayout_main_recyclerBookmarkApk:
                    Apk.openApk(context,apkList.get(getAdapterPosition()).getPackageName());
                    break;

                case R.id.imageButton_more_recyclerBookmarkApk:
                    showMenu(getAdapterPosition(),v);
                    break;
            }
        }




        /**
         * Holds the position from bind time rather than reading it later, so the result can be
         * checked against the row the holder shows when the task ends.
         */
        private class GetApk extends AsyncTask<Void,Void,ModelApk>{
            private int position;

            public GetApk(int position) {
                this.position = position;
            }

            @Override
            protected ModelApk doInBackground(Void... voids) {

                // If the package is not installed, the name and icon stay as they were and the
                // unchanged item is still returned, so onPostExecute runs either way.
                try {
                    ApplicationInfo info=context
                            .getPackageManager()
                            .getApplicationInfo(apkList.get(position).getPackageName(),0);

                    apkList.get(position)
                            .setName(info.loadLabel(context.getPackageManager()).toString());

                    apkList.get(position).
                            setDrawable(info.loadIcon(context.getPackageManager()));

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return apkList.get(position);
            }

            @Override
            protected void onPostExecute(ModelApk apk) {
                super.onPostExecute(apk);

                // The holder may have been recycled for another row by now. If it was bound to row
                // 3 and then rebound to row 9, getAdapterPosition gives 9 and the views are left
                // alone; row 3's cached values show on its next bind.
                if (position==getAdapterPosition())
                {
                    ivIcon.setImageDrawable(apk.getDrawable());
                    tvName.setText(apk.getName());
                    tvPackageName.setText(apk.getPackageName());
                    tvVName.setText("Version name : ");
                    tvVName.append(apk.getvName());
                    tvVCode.setText("Version code : ");
                    tvVCode.append(apk.getvCode());
                }
            }
        }
    }



    private void showMenu(final int position,View v)
    {


    }
}
