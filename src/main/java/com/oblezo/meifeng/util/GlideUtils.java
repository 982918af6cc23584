/*
 * Loads a GIF with Glide into an ImageView, limits it to one play, and fires a callback at about
 * the time playback ends. When the resource is ready, the listener reads each frame's delay from
 * Glide's private GIF classes by reflection. It adds the delays up and posts the callback on the
 * target view after that total plus a small margin. Both listener methods return false, so Glide
 * still puts the result or error into the view itself.
 */
package com.oblezo.meifeng.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class GlideUtils {

    /**
     * A null gifPlayCallback is allowed; the delayed runnable checks for it before calling.
     */
    public static void loadGif(Context context, RequestOptions gifOptions, Object url, ImageView targetView, GifPlayCallback gifPlayCallback){
        Glide.with(context)
                .asGif()
                .apply(gifOptions)
                .load(url)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // On failure nothing is scheduled, so onGifPlayed is never called for this
                        // load.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // The cast holds because the request was built with asGif().
                        return playGifOnce((GifDrawable)resource,model,target,dataSource,isFirstResource);
                    }
                    private boolean playGifOnce(final GifDrawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource){
                        try {
                            // Walks GifDrawable.state, then GifState.frameLoader, then
                            // GifFrameLoader.gifDecoder, all private Glide members looked up by
                            // name. If any lookup fails, the exception is printed and neither the
                            // single-play limit nor the callback is set.
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);
                            // The $ marks GifState as a nested class in its binary name, which is
                            // the form Class.forName needs.
                            Class<?> class_GifState = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");  //注意这个写法获取一个类的对象
                            Field gifFrameLoaderField = class_GifState.getDeclaredField("frameLoader");
                            gifFrameLoaderField.setAccessible(true);

                            Class<?> gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);
                            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");

                            Object gifState = stateField.get(resource);
                            Object gifFrameLoader = gifFrameLoaderField.get(gifState);
                            Object gifDecoder =  gifDecoderField.get(gifFrameLoader);

                            // getDelay(int) returns one frame's delay in milliseconds, the same
                            // unit postDelayed takes.
                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelayMethod.setAccessible(true);
                            //设置只播放一次
                            resource.setLoopCount(1);
                            //获得总帧数
                            int count = resource.getFrameCount();
                            int duration = 0;
                            //计算动画时长
                            for (int i = 0; i < count; i++) {
                                // Example: 10 frames of 100 ms each sum to 1000, so the callback
                                // runs about 1160 ms after the resource is ready.
                                int delay = (int) getDelayMethod.invoke(gifDecoder, i);
                                duration += delay;
                            }
                            // Posting through targetView runs the callback on the UI thread once
                            // the summed delay has passed.
                            targetView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //执行结束后的操作
                                    if(gifPlayCallback!=null){
                                        gifPlayCallback.onGifPlayed();
                                    }
                                }
                            }, duration + 160); //加一点缓冲时间
                        } catch (NoSuchFieldException e1) {
                            e1.printStackTrace();
                        } catch (ClassNotFoundException e1) {
                            e1.printStackTrace();
                        } catch (IllegalAccessException e1) {
                            e1.printStackTrace();
                        } catch (NoSuchMethodException e1) {
                            e1.printStackTrace();
                        } catch (InvocationTargetException e1) {
                            e1.printStackTrace();
                        }
                        // Returning false lets Glide's normal handling put the GIF into the
                        // target.
                        return false;
                    }
                })
                .into(targetView);

    }

    public interface GifPlayCallback{
        void onGifPlayed();
    }
}
