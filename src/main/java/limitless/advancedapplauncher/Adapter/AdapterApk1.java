/*
 * Adapter that lists ModelApk entries as cards showing name, package name, icon and a selection
 * checkbox. Name and icon are loaded lazily: when an entry lacks them, an AsyncTask reads them
 * from the PackageManager and writes them back into the shared list, so later binds use the stored
 * values. Tapping a card launches the app. The more button opens a popup with bookmark, share,
 * extract and more actions. With isBookmark set, the bookmark action becomes "Remove", which
 * deletes the entry from the database and from the list.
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
import android.support.v7.widget.AppCompatImageButton;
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
import limitless.advancedapplauncher.Other.Tools;
import limitless.advancedapplauncher.R;

public class AdapterApk1 extends RecyclerView.Adapter<AdapterApk1.Apk1ViewHolder> {

    /**
     * True when the list shows saved bookmarks; it changes the bookmark menu item and what
     * addToBookmark does.
     */
    private boolean isBookmark=false;
    private Context context;
    /**
     * Shared with the caller and changed in place: background tasks fill in names and icons, and
     * removal in bookmark mode deletes entries.
     */
    private List<ModelApk> apkList;
    /**
     * Used to show the extract and more dialogs.
     */
    private FragmentManager fragmentManager;

    /**
     * Leaves isBookmark false, so the bookmark action adds instead of removing.
     */
    public AdapterApk1(Context context, List<ModelApk> list,FragmentManager fragmentManager){
        this.context=context;
        this.apkList =list;
        this.fragmentManager=fragmentManager;
    }

    public AdapterApk1(Context context, List<ModelApk> list,boolean isBookmark,FragmentManager fragmentManager){
        this.context=context;
        this.apkList =list;
        this.isBookmark=isBookmark;
        this.fragmentManager=fragmentManager;
    }

    @NonNull
    @Override
    public Apk1ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new Apk1ViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_apk1,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Apk1ViewHolder myViewHolder, int i) {
        // The position is passed along so a lazy load can later check that the holder still shows
        // that row.
        myViewHolder.bindView(apkList.get(i),i);
    }

    @Override
    public int getItemCount() {
        return this.apkList.size();
    }

    public class Apk1ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private AppCompatTextView tvName;
        private AppCompatTextView tvPackage;
        private AppCompatImageView ivIcon;
        private AppCompatCheckBox cbSelect;
        private AppCompatImageButton btnMore;

        /**
         * The card view; a tap on it opens the app.
         */
        public View vMain;

        Apk1ViewHolder(@NonNull View itemView) {
            super(itemView);
            vMain=itemView.findViewById(R.id.cardView_main_recyclerApk1);
            vMain.setOnClickListener(this);

            ivIcon=itemView.findViewById(R.id.imageView_icon_recyclerApk1);
            tvName=itemView.findViewById(R.id.textView_name_recyclerApk1);
            tvPackage=itemView.findViewById(R.id.textView_packageName_recyclerApk1);
            cbSelect=itemView.findViewById(R.id.checkbox_selected_recyclerApk1);
            btnMore=itemView.findViewById(R.id.imageButton_more_recyclerApk1);
            btnMore.setOnClickListener(this);
        }

        /**
         * Loads label and icon off the main thread and stores them in the list entry, so a later
         * bind of the same row skips the load.
         */
        private class GetApk1 extends AsyncTask<Void,Void,ModelApk>{
            private int position;

            public GetApk1(int position){
                this.position=position;
            }

            @Override
            protected ModelApk doInBackground(Void... voids) {
                try {
                    // If the package is not installed, the exception is only logged. Name and
                    // drawable stay unset, so the next bind starts another load.
                    ApplicationInfo ai = context.getPackageManager().getApplicationInfo(apkList.get(position).getPackageName(),0);
                    apkList.get(position).setName(ai.loadLabel(context.getPackageManager()).toString());
                    apkList.get(position).setDrawable(ai.loadIcon(context.getPackageManager()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The entry is returned whether or not the lookup succeeded.
                return apkList.get(position);
            }

            @Override
            protected void onPostExecute(ModelApk apk) {
                super.onPostExecute(apk);
                // Holders are recycled. If this one was rebound while loading (a task started for
                // row 3, the holder now shows row 17), the result is dropped. The data is still
                // stored in entry 3 for when that row is bound again.
                if(position==getAdapterPosition()){
                    tvName.setText(apk.getName());
                    tvPackage.setText(apk.getPackageName());
                    ivIcon.setImageDrawable(apk.getDrawable());
                    // The checkbox is only visible for selected entries, and INVISIBLE keeps its
                    // space in the layout.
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
            // Placeholders are set first so a recycled holder never keeps the previous row's text
            // or icon while loading.
            tvName.setText("Name");
            tvPackage.setText("Package name");
            ivIcon.setImageResource(R.drawable.icon_main);
            cbSelect.setChecked(false);

            // An entry counts as loaded only when both name and icon are present; otherwise a
            // background load starts.
            if(apk.getName()!=null && apk.getDrawable()!=null){
                tvName.setText(apk.getName());
                tvPackage.setText(apk.getPackageName());
                ivIcon.setImageDrawable(apk.getDrawable());
                if(apk.isSelected()){
                    cbSelect.setVisibility(View.VISIBLE);
                }else{
                    cbSelect.setVisibility(View.INVISIBLE);
                }
                cbSelect.setChecked(apk.isSelected());
            }else{
                new GetApk1(position).execute();
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.cardView_main_recyclerApk1:
                    // Reads the position at click time, not bind time, so it matches the row after
                    // removals shifted the list.
                    Tools.openApk(context,apkList.get(getAdapterPosition()).getPackageName());
                    break;
                case R.id.imageButton_more_recyclerApk1:
                    showMenu(getAdapterPosition(),view);
                    break;
            }
        }
    }

    /**
     * MenuPopupHelper and MenuBuilder are restricted support-library classes; they are used so the
     * popup shows item icons.
     */
    @SuppressLint("RestrictedApi")
    private void showMenu(final int position, View view){
        PopupMenu menu= new PopupMenu(context,view);
        menu.inflate(R.menu.menu_apk);
        if(isBookmark) {
            // In bookmark mode the same menu item is retitled and re-iconed, and addToBookmark
            // then removes instead of adding.
            menu.getMenu().findItem(R.id.menu_apk_bookmark).setTitle("Remove");
            menu.getMenu().findItem(R.id.menu_apk_bookmark).setIcon(R.drawable.ic_bookmark_black_24dp);
        }
        // The popup is shown through the helper rather than menu.show(), since only the helper can
        // force icons.
        MenuPopupHelper helper=new MenuPopupHelper(context, (MenuBuilder) menu.getMenu(),view);
        helper.setForceShowIcon(true);
        helper.show();

        // The listener is set on the same menu the helper displays. position is fixed when the
        // menu opens.
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_apk_bookmark:
                        addToBookmark(position);
                        break;
                    case R.id.menu_apk_share_apk:
                        // Shares the APK file at the entry's directory path.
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
        // The dialog receives the package name under Constant.PackageNameDialogKey.
        bundle.putString(Constant.PackageNameDialogKey,apkList.get(position).getPackageName());
        DialogExtract de=new DialogExtract();
        // Not cancelable, so a back press or an outside touch does not dismiss it. The dialog must
        // close itself.
        de.setCancelable(false);
        de.setArguments(bundle);
        de.show(fragmentManager,null);
    }

    private void showMoreDialog(int position){
        DialogMore dm=new DialogMore();
        Bundle bundle=new Bundle();
        bundle.putString(Constant.PackageNameDialogKey,apkList.get(position).getPackageName());
        dm.setArguments(bundle);
        dm.show(fragmentManager,null);
    }

    private void addToBookmark(int position){
        // A helper is opened per action and closed at the end, so no database connection outlives
        // the call.
        SQLiteHelper helper=new SQLiteHelper(context);
        if(isBookmark){
            helper.deleteBookmark(apkList.get(position).getPackageName());
            // In bookmark mode the row leaves the list right after the database delete, and
            // notifyDataSetChanged redraws all rows.
            apkList.remove(position);
            notifyDataSetChanged();
        }else{
            // Outside bookmark mode the list is left unchanged.
            helper.insertNewBookmark(apkList.get(position).getPackageName());
        }
        helper.close();
    }
}
