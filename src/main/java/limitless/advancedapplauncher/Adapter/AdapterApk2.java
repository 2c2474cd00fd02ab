/*
 * Adapter for a compact list of ModelApk items showing icon, name and selection checkbox, with no
 * package name and no launch action. Missing names and icons are filled in by a per-row AsyncTask
 * that writes into the shared list and updates the holder only if it still shows that row. Tapping
 * an item opens a popup with bookmark, share, extract and more actions. In bookmark mode the
 * bookmark action deletes the entry from the database and the list.
 */
package limitless.advancedapplauncher.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import limitless.advancedapplauncher.Dialog.DialogExtract;
import limitless.advancedapplauncher.Dialog.DialogMore;
import limitless.advancedapplauncher.Model.ModelApk;
import limitless.advancedapplauncher.Other.Apk;
import limitless.advancedapplauncher.Other.Constant;
import limitless.advancedapplauncher.Other.SQLiteHelper;
import limitless.advancedapplauncher.R;

public class AdapterApk2 extends RecyclerView.Adapter<AdapterApk2.Apk2ViewHolder> {

    /**
     * When true, the bookmark menu item reads "Remove" and the action deletes the bookmark.
     */
    private boolean isBookmark=false;
    private Context context;
    /**
     * Shared with the caller: background loads write into its entries and removal in bookmark mode
     * shortens it.
     */
    private List<ModelApk> apkList;
    private FragmentManager fragmentManager;

    /**
     * Unlike AdapterApk1, the flag comes after the FragmentManager.
     */
    public AdapterApk2(Context context, List<ModelApk> apkList, FragmentManager fragmentManager,boolean isBookmark){
        this.context=context;
        this.apkList =apkList;
        this.fragmentManager=fragmentManager;
        this.isBookmark=isBookmark;
    }

    @NonNull
    @Override
    public Apk2ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Apk2ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_apk2,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Apk2ViewHolder myViewHolder, int i) {
        // The bound position is kept so a finished load can tell whether the holder was recycled.
        myViewHolder.bindView(apkList.get(i),i);
    }

    @Override
    public int getItemCount() {
        return this.apkList.size();
    }

    public class Apk2ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private View vMain;
        private AppCompatTextView tvName;
        private AppCompatImageView ivIcon;
        private AppCompatCheckBox cbSelect;

        public Apk2ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole item is the click target, so the root view of recycler_apk2 must carry the
            // id checked in onClick for the menu to open.
            vMain=itemView;
            vMain.setOnClickListener(this);

            tvName=itemView.findViewById(R.id.textView_name_recyclerApk2);
            ivIcon=itemView.findViewById(R.id.imageView_icon_recyclerApk2);
            cbSelect=itemView.findViewById(R.id.checkbox_selected_recyclerApk2);
        }

        /**
         * Reads the label and icon for one row off the main thread and stores them in the model
         * for later binds.
         */
        private class GetApk2 extends AsyncTask<Void,Void,ModelApk>{
            private int position;

            public GetApk2(int position){
                this.position=position;
            }

            @Override
            protected ModelApk doInBackground(Void... voids) {
                try {
                    // If the package is missing, only a stack trace is printed and the entry stays
                    // unloaded, so binding it again retries.
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(apkList.get(position).getPackageName(),0);
                    apkList.get(position).setName(ai.loadLabel(context.getPackageManager()).toString());
                    apkList.get(position).setDrawable(ai.loadIcon(context.getPackageManager()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                return apkList.get(position);
            }

            @Override
            protected void onPostExecute(ModelApk apk) {
                super.onPostExecute(apk);
                // Drops the result when the holder now shows another row (for example, a load for
                // row 2 finishing after a scroll rebound it to row 9). The cached data still
                // serves row 2 later.
                if(position==getAdapterPosition()){
                    tvName.setText(apk.getName());
                    ivIcon.setImageDrawable(apk.getDrawable());
                    if(apk.isSelected()){
                        cbSelect.setVisibility(View.VISIBLE);
                    }else{
                        cbSelect.setVisibility(View.INVISIBLE);
                    }
                    cbSelect.setChecked(apk.isSelected());
                }
            }
        }

        void bindView(ModelApk apk,int position){
            // The placeholder text and icon clear what a recycled holder showed for its previous
            // row.
            tvName.setText("Name");
            ivIcon.setImageResource(R.drawable.icon_main);
            cbSelect.setChecked(false);

            // Needs both name and icon; if either is missing, a new background load starts on this
            // bind.
            if(apk.getName()!=null && apk.getDrawable()!=null){
                tvName.setText(apk.getName());
                ivIcon.setImageDrawable(apk.getDrawable());
                cbSelect.setChecked(apk.isSelected());
            }else {
                new GetApk2(position).execute();
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Any other clicked view id is ignored.
                case R.id.relativeLayout_main_recyclerApk2:
                    // The position is read at tap time, so it matches the current list even after
                    // removals.
                    showMenu(getAdapterPosition(),view);
                    break;
            }
        }
    }

    /**
     * The support menu helper classes are restricted APIs, and the popup goes through them to show
     * icons.
     */
    @SuppressLint("RestrictedApi")
    private void showMenu(final int position, View view){
        PopupMenu menu= new PopupMenu(context,view);
        menu.inflate(R.menu.menu_apk);

        if(isBookmark) {
            menu.getMenu().findItem(R.id.menu_apk_bookmark).setTitle("Remove");
            menu.getMenu().findItem(R.id.menu_apk_bookmark).setIcon(R.drawable.ic_bookmark_black_24dp);
        }
        // The helper shows the same MenuBuilder the PopupMenu owns, so the listener set below on
        // the menu handles the taps.
        MenuPopupHelper helper=new MenuPopupHelper(context, (MenuBuilder) menu.getMenu(), view);
        helper.setForceShowIcon(true);
        helper.show();

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_apk_bookmark:
                        // In bookmark mode this removes the entry; otherwise it stores a new
                        // bookmark.
                        addToBookmark(position);
                        break;
                    case R.id.menu_apk_share_apk:
                        // The entry's directory path is the APK file handed to the share action.
                        Apk.shareApk(context,apkList.get(position).getDir());
                        break;
                    case R.id.menu_apk_extract:
                        showExtractDialog(position);
                        break;
                    case R.id.menu_apk_more:
                        showMoreDialog(position);
                        break;
                }
                return false;
            }
        });
    }

    private void showExtractDialog(int position){
        Bundle bundle=new Bundle();
        bundle.putString(Constant.PackageNameDialogKey,apkList.get(position).getPackageName());
        DialogExtract de=new DialogExtract();
        // The extract dialog cannot be dismissed by back or an outside touch.
        de.setCancelable(false);
        de.setArguments(bundle);
        de.show(fragmentManager,null);
    }

    private void showMoreDialog(int position){
        DialogMore dm=new DialogMore();
        Bundle bundle=new Bundle();
        // The dialog finds its app through the package name stored under
        // Constant.PackageNameDialogKey.
        bundle.putString(Constant.PackageNameDialogKey,apkList.get(position).getPackageName());
        dm.setArguments(bundle);
        dm.show(fragmentManager,null);
    }
    private void addToBookmark(int position){
        // A database helper is opened for this one action and closed afterwards.
        SQLiteHelper helper=new SQLiteHelper(context);
        if(isBookmark){
            helper.deleteBookmark(apkList.get(position).getPackageName());
            // The row is removed right after its database delete, and the whole list is redrawn
            // with the new positions.
            apkList.remove(position);
            notifyDataSetChanged();
        }else{
            helper.insertNewBookmark(apkList.get(position).getPackageName());
        }
        helper.close();
    }
}
