/*
 * Cancels a pending task when disposed by passing the stored runnable to removeCallbacks on the
 * owner's a field.
 */
package app.crash;

import D3.L0_2;
import D3.U_2;

import E3.d;

public final class ViewRunnableDisposable implements U_2 {
    public final d owner;
    public final L0_2 runnable;

    public ViewRunnableDisposable(d viewContainer, L0_2 task) {
        this.owner = viewContainer;
        this.runnable = task;
    }

    @Override
    public final void dispose() {
        this.owner.a.removeCallbacks(this.runnable);
    }
}
