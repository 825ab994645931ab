/*
 * Fills a RecyclerView with folder rows, each showing the folder's name from getArtist and its
 * video count from getAlbum. Tapping a row sends the handler given to the constructor a Message
 * with what set to 100 and the folder name as obj.
 */
package bestplayer.freeplayer.videoplayer.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bestplayer.freeplayer.videoplayer.R;
import bestplayer.freeplayer.videoplayer.c.VideoItem;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<VideoItem> folders;
    private Handler handler;

    public FolderAdapter(Activity activity, ArrayList<VideoItem> folders, Handler handler) {
        this.activity = activity;
        this.folders = folders;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root's layout parameters from XML are not applied.
        return new FolderViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_folderlist, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final FolderViewHolder holder = (FolderViewHolder) viewHolder;
        // Filling the row is posted to a Handler on the binding thread's looper, so it runs on a
        // later pass of that loop. The final position is captured at bind time, and both the text
        // and the click use it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ImageView folderThumb = holder.itemView.findViewById(R.id.folderThumb);
                TextView name = holder.itemView.findViewById(R.id.folderName);
                TextView total = holder.itemView.findViewById(R.id.totalVideo);
                RelativeLayout folderLayout = holder.itemView.findViewById(R.id.folderLayout);
                name.setText(folders.get(position).getArtist());
                // The count arrives as a string, and exactly "1" gets the singular: "1" gives "1
                // Video", while "3" gives "3 Videos".
                if (folders.get(position).getAlbum().equals("1")) {
                    total.setText(folders.get(position).getAlbum() + " Video");
                } else {
                    total.setText(folders.get(position).getAlbum() + " Videos");
                }
                folderThumb.setImageResource(R.drawable.ic_folder);
                folderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Message 100 hands the clicked folder's name to the handler.
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = folders.get(position).getArtist();
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so the caller must notify the adapter after changing it.
        return this.folders.size();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {
        FolderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
