/*
 * Shows drawable resource ids as wallpaper thumbnails and hands the id of the tapped one to an
 * InterfaceSelectWallpaper callback.
 */
package limitless.advancedapplauncher.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import limitless.advancedapplauncher.Interface.InterfaceSelectWallpaper;
import limitless.advancedapplauncher.R;

public class AdapterWallpaper extends RecyclerView.Adapter<AdapterWallpaper.WallpaperViewHolder>
{
    private Context context;
    /**
     * Drawable resource ids; Picasso loads each one by its id, and a click passes the same id back
     * to the callback.
     */
    private List<Integer> res;
    private InterfaceSelectWallpaper selectWallpaper;


    public AdapterWallpaper(Context context, List<Integer> res,InterfaceSelectWallpaper selectWallpaper)
    {
        this.context=context;
        this.res=res;
        this.selectWallpaper=selectWallpaper;
    }




    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        return new WallpaperViewHolder(LayoutInflater.from(context)
        .inflate(R.layout.recycler_background,viewGroup,false));
    }



    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder wallpaperViewHolder, int i)
    {
        wallpaperViewHolder.bindView(res.get(i));
    }

    @Override
    public int getItemCount()
    {
        return res.size();
    }


    public class WallpaperViewHolder extends RecyclerView.ViewHolder
    {
        private AppCompatImageView ivWallpaper;

        public WallpaperViewHolder(@NonNull View itemView)
        {
            super(itemView);

            ivWallpaper=itemView.findViewById(R.id.imageView_wallpaper_recyclerBackground);
            // The listener is set once per holder and reads the adapter position at click time, so
            // it still picks the right id after the holder is rebound to another row.
            ivWallpaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectWallpaper.select(res.get(getAdapterPosition()));
                }
            });
        }


        /**
         * Picasso scales each image to 120 by 180 pixels before showing it, which keeps thumbnails
         * small in memory whatever the size of the full wallpaper.
         */
        void bindView(int res)
        {
            Picasso.get()
                    .load(res)
                    .resize(120,180)
                    .into(ivWallpaper);
        }
    }
}
