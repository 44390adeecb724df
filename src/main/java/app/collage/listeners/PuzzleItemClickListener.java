/*
 * Handles a tap on a grid puzzle template item. It marks the item as selected in the adapter and
 * switches the owning PuzzleActivity to puzzle mode (collageMode 0), with only the puzzle view
 * visible. It builds a puzzle layout from the template's piece count and index, and then passes
 * each line of the puzzle view to updateLine against that layout. A local broadcast
 * "receiver_puzzle_item_click" follows every tap.
 */
package app.collage.listeners;

import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.camera.listeners.CollageLayoutUtils;
import app.collage.puzzle.PuzzleLine;
import app.collage.puzzle.PuzzleTemplate;
import app.service.core.events.InteractionState;
import app.util.BroadcastHelper;

import com.collage.photolib.collage.PuzzleActivity;
import com.collage.photolib.collage.PuzzleAdapter;
import com.collage.photolib.puzzle.PuzzleView;

/**
 * 模板item的点击事件
 */
public class PuzzleItemClickListener implements View.OnClickListener {
    public final PuzzleAdapter adapter;
    public final int position;
    public final PuzzleTemplate puzzleItem;

    public PuzzleItemClickListener(PuzzleAdapter mAdapter, int position, PuzzleTemplate item) {
        this.adapter = mAdapter;
        this.position = position;
        this.puzzleItem = item;
    }

    @Override
    public void onClick(View v) {
        adapter.notifyDataSetChanged();
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            int actualPosition = puzzleItem.index;
            // As in the free-path listener, the cast is outside the try, so the adapter's listener
            // must be a PuzzleActivity.PuzzleItemCallback.
            PuzzleActivity.PuzzleItemCallback callback = (PuzzleActivity.PuzzleItemCallback) adapter.listener;
            try {
                if (callback.activity.collageMode != 0) {
                    callback.activity.collageMode = 0;
                }
                callback.activity.puzzleView.setVisibility(View.VISIBLE);
                callback.activity.secondaryView.setVisibility(View.GONE);
                callback.activity.collageLayoutView.setVisibility(View.GONE);
                // For example, a template with 4 pieces and index 2 calls createPuzzleLayout(4,
                // 2); the result is stored on the activity before the view receives it.
                callback.activity.puzzleLayout = CollageLayoutUtils.createPuzzleLayout(puzzleItem.getPieceCount(), actualPosition);
                callback.activity.puzzleView.setPuzzleLayout(callback.activity.puzzleLayout);
                PuzzleView puzzleView = callback.activity.puzzleView;
                // A null or empty line list skips the loop; otherwise every line is updated in
                // list order, after the new layout has been set.
                if (puzzleView.lines != null && puzzleView.lines.size() > 0) {
                    for (int i = 0; i < puzzleView.lines.size(); i++) {
                        PuzzleLine puzzleLine = puzzleView.lines.get(i);
                        puzzleView.updateLine(puzzleLine);
                    }
                }

                InteractionState.active = false;
            } catch (Exception e) {
            }
        }
        // Exceptions from the try block are ignored, so the broadcast still goes out.
        BroadcastHelper.sendLocalBroadcast("receiver_puzzle_item_click", LocalBroadcastManager.getInstance(adapter.context));
    }
}
