package dragging;

/**
 * Drag state of a draggable child: 0 idle, 1 dragging, 2 settling.
 */
public final class DragHelper {
    public int dragState;

    public void setDragState(int state) {
        this.dragState = state;
    }
}
