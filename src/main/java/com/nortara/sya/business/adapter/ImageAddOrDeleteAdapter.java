/*
 * Shows a row of image thumbnails, each taken from a SettledInApplyImageEntity's bitmap. Only the
 * delete icon in each item reacts to taps: it passes the view and the bound position to the
 * RecycerViewItemOnclicker. Any change to the list is left to that callback. The data list is kept
 * by reference, and a null list shows no items.
 */
package com.nortara.sya.business.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nortara.sya.R;
import com.nortara.sya.business.entity.SettledInApplyImageEntity;
import com.nortara.sya.business.viewinterface.RecycerViewItemOnclicker;

import java.util.ArrayList;

public class ImageAddOrDeleteAdapter extends RecyclerView.Adapter<ImageAddOrDeleteAdapter.BusinessServiceMenuViewHolder> {
    private ArrayList<SettledInApplyImageEntity> data;
    private Context mContext;
    private RecycerViewItemOnclicker itemOnclicker;

    public ImageAddOrDeleteAdapter(Context context, ArrayList<SettledInApplyImageEntity> data, RecycerViewItemOnclicker itemOnclicker) {
        this.data = data;
        this.mContext = context;
        this.itemOnclicker = itemOnclicker;
    }

    @NonNull
    @Override
    public BusinessServiceMenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each item is inflated from settled_in_apply_image_item against the parent without being
        // attached to it.
        return new BusinessServiceMenuViewHolder(LayoutInflater.from(mContext).inflate(R.layout.settled_in_apply_image_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BusinessServiceMenuViewHolder viewHolder, final int position) {
        if (viewHolder == null) {
            return;
        }
        // The thumbnail is the entity's bitmap as it stands, with no scaling in this adapter.
        viewHolder.roundedImageView.setImageBitmap(data.get(position).getBitmap());
        // The click handler sits on the delete icon only, so taps elsewhere on the item do nothing
        // here.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index reported is the one from this bind.
                itemOnclicker.onRvItemOnclicker(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    /**
     * Holds the thumbnail (show_add_iv) and the delete icon (show_delete_iv) found once per
     * created item.
     */
    class BusinessServiceMenuViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView roundedImageView;
        private ImageView imageView;

        public BusinessServiceMenuViewHolder(View previewItemRoot) {
            super(previewItemRoot);
            roundedImageView = previewItemRoot.findViewById(R.id.show_add_iv);
            imageView = previewItemRoot.findViewById(R.id.show_delete_iv);
        }

    }
}
