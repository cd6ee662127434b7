/*
 * Stand-in for powermobia.veutils.MRect of the video engine (not rebuilt): a rectangle. Engine
 * regions are in ten-thousandths of the frame.
 */
package powermobia.veutils;

public class MRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public MRect() {
    }

    public MRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
