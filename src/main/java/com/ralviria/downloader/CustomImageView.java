/*
 * An image view that fetches its picture from a URL through a Volley ImageLoader and keeps the
 * same aspect ratio as the fetched bitmap. loadUrl stores the URL and loader and tries a load at
 * once, and onLayout tries again once the view has a size. The held ImageContainer tracks the
 * current request, so a repeated call for the same URL does nothing, while a new URL cancels the
 * old request first. Detaching from the window cancels the request, and the optional observer
 * hears about each success or error.
 */
package com.ralviria.downloader;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;

public class CustomImageView extends AppCompatImageView {
    /**
     * Resource shown when the request fails; 0 means leave the current image in place.
     */
    private int errorImageResId;
    /**
     * Resource shown while no image is loaded or when a response has no bitmap; 0 means show
     * nothing.
     */
    private int defaultImageResId;
    private String url;
    /**
     * Optional callback, notified after each response; null means nobody is told.
     */
    private ResponseObserver responseObserver;
    private com.android.volley.toolbox.ImageLoader imageLoader;
    /**
     * Container of the request in flight or last finished, or null when there is none; it is
     * compared against url so the same address is not fetched twice.
     */
    private com.android.volley.toolbox.ImageLoader.ImageContainer request;

    public interface ResponseObserver {
        void onError();
        void onSuccess();
    }

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void showDefaultImage() {
        if (this.defaultImageResId != 0) {
            setImageResource(this.defaultImageResId);
        } else {
            setImageBitmap(null);
        }
    }

    /**
     * Needs the parent to be a LinearLayout, because the cast here fails with any other kind of
     * layout params.
     */
    private void adjustHeight(int w, int h) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (w != 0 && h != 0) {
            // keep the bitmap's aspect ratio at the current width
            int width = getWidth();
            // Integer math on the current width: at a width of 400 and an 800x600 bitmap, the
            // height is 400 * 600 / 800 = 300.
            int height = width * h / w;

            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Before loadUrl runs, url is null, so TextUtils.isEmpty returns true and the default image is
     * shown; imageLoader is only used after loadUrl has set it.
     */
    private void loadImage(final boolean defered) {
        int width = getWidth();
        int height = getHeight();
        boolean wrapContent = getLayoutParams() != null && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
        // Before the first layout the size is 0. Unless both dimensions are WRAP_CONTENT,
        // loading waits for onLayout to call again.
        if (width == 0 && height == 0 && !wrapContent) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (request != null) {
                request.cancelRequest();
                request = null;
            }
            showDefaultImage();
            return;
        }
        // Same URL as the request already held means a load has already started, so nothing is
        // done; a different URL cancels the old request and shows the default image until the new
        // one answers.
        if (request != null && request.getRequestUrl() != null) {
            if (request.getRequestUrl().equals(url)) {
                return;
            }
            request.cancelRequest();
            showDefaultImage();
        }
        request = imageLoader.get(url, new com.android.volley.toolbox.ImageLoader.ImageListener() {
            @Override
            public void onResponse(final com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
                // immediate responses during layout are applied once the layout is done
                if (isImmediate && defered) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onResponse(response, false);
                        }
                    });
                    return;
                }
                // When the bitmap is null, the default image is used, but the observer still gets
                // onSuccess.
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                    adjustHeight(response.getBitmap().getWidth(), response.getBitmap().getHeight());
                } else if (defaultImageResId != 0) {
                    setImageResource(defaultImageResId);
                }
                if (responseObserver != null) {
                    responseObserver.onSuccess();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    setImageResource(errorImageResId);
                }
                if (responseObserver != null) {
                    responseObserver.onError();
                }
            }
        });
    }

    /**
     * url and imageLoader must both be set before the load, since loadImage reads them from the
     * fields.
     */
    public void loadUrl(String url, com.android.volley.toolbox.ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        // false means immediate responses are applied at once rather than posted.
        loadImage(false);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    public String geturl() {
        return url;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling and dropping the request lets a later layout start a new load for the same
        // URL, because the check against the held request no longer finds a match.
        if (this.request != null) {
            this.request.cancelRequest();
            setImageBitmap(null);
            this.request = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // true means immediate responses delivered during layout are posted, to apply after it.
        loadImage(true);
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageResId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageResId = errorImage;
    }

    public void setResponseObserver(ResponseObserver responseObserver) {
        this.responseObserver = responseObserver;
    }

}
