// Stand-in for org.cocos2dx.lib.Cocos2dxGLSurfaceView, the Cocos2d-x engine's GL view: queueEvent
// runs a Runnable on the GL thread. Here a single worker thread stands for the GL thread.
package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView {
    /**
     * Never null here, unlike the engine's, which exists only once its view is built.
     */
    private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void queueEvent(Runnable event) {
        glThread.execute(event);
    }
}
