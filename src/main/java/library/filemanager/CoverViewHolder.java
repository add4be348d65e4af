/*
 * A RecyclerView row holder whose view fields, position and status are public, so the binding code
 * reads and sets them directly. The constructor runs initViews once, and initViews assigns no view
 * field.
 */
package library.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import library.view.LoadingImageView;

public class CoverViewHolder extends RecyclerView.ViewHolder {

    public TextView statusText;

    public Button actionButton;

    public TextView nameText;

    public int position;
    public int status;
    public ProgressBar progressBar;
    public LoadingImageView coverImage;
    public FrameLayout coverContainer;
    public ImageView thumbnail;

    public CoverViewHolder(final View itemView) {
        super(itemView);
        initViews();
    }

    private View findView(int id) {
        return itemView.findViewById(id);
    }

    private void initViews() {

    }

    /**
     * Stores both values without checking them. The holder only carries them for whoever binds the
     * row.
     */
    public void setPositionAndStatus(int position, int status) {
        this.position = position;
        this.status = status;
    }


}
