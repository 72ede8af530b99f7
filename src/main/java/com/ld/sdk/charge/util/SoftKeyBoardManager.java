/*
 * Registers on the root's view tree when built. On each layout pass it compares the covered height
 * with a quarter of the root view's height, and notifies listeners only when that opened state
 * flips.
 */
package com.ld.sdk.charge.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/** Watches the root's visible height and tells its listeners when the soft keyboard opens and closes. */
public class SoftKeyBoardManager implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View root;
    private final List<SoftKeyBoardListener> listeners = new ArrayList<>();
    private boolean opened;

    public SoftKeyBoardManager(View root) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(SoftKeyBoardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SoftKeyBoardListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screen = root.getRootView().getHeight();
        int height = screen - visible.bottom;
        // Example: the root view is 2000 px tall and the visible frame's bottom is at 1200, so
        // height is 800, which is above 500, and a closed state flips to opened; later passes in
        // the same state notify nobody.
        if (opened != height > screen / 4) {
            opened = !opened;
            // Iterating a copy lets a listener remove itself during the callback without a
            // ConcurrentModificationException.
            for (SoftKeyBoardListener listener : new ArrayList<>(listeners)) {
                if (opened) {
                    listener.onSoftKeyboardOpened(height);
                } else {
                    listener.onSoftKeyboardClosed();
                }
            }
        }
    }
}
