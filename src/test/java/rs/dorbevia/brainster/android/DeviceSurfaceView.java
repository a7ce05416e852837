package rs.dorbevia.brainster.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's surface: Robolectric's SurfaceView holder gives no canvas, so the explosion animations
 * drawn on BaseActivity's animation surface would never run and end. Here each lockCanvas gives a canvas
 * over one bitmap of the view's size, as a phone's surface would.
 */
@Implements(SurfaceView.class)
public class DeviceSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView view;

    /**
     * One holder per shadowed view, so every getHolder call returns the same holder and bitmap.
     */
    private final SurfaceHolder holder = new FakeSurfaceHolder() {
        private Bitmap bitmap;

        @Override
        public Canvas lockCanvas() {
            // At least 1x1, since a bitmap cannot be created with a zero size while the view is
            // not laid out yet.
            int width = Math.max(1, view.getWidth());
            int height = Math.max(1, view.getHeight());
            // The bitmap is kept until the view's size changes, then replaced.
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public Canvas lockCanvas(android.graphics.Rect dirty) {
            // The dirty area is ignored; the whole bitmap is drawn on.
            return lockCanvas();
        }

        @Override
        public android.graphics.Rect getSurfaceFrame() {
            return new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }
}
