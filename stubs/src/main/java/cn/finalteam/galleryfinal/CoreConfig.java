/*
 * Replacement for the absent GalleryFinal library (outside code; a small working replacement),
 * written from its callers: the Activity that picks, its image loader
 * and the default FunctionConfig.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;

public class CoreConfig {
    final Context context;
    final ImageLoader imageLoader;
    final FunctionConfig functionConfig;

    CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        functionConfig = builder.functionConfig;
        if (builder.pauseOnScrollListener != null && context instanceof Activity) {
            builder.pauseOnScrollListener.setActivity((Activity) context);
        }
    }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private FunctionConfig functionConfig;
        private PauseOnScrollListener pauseOnScrollListener;

        /**
         * The ThemeConfig argument is dropped here, whereas GalleryFinal's builder keeps it.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener listener) {
            this.pauseOnScrollListener = listener;
            return this;
        }

        /**
         * The flag is ignored here, unlike GalleryFinal, which stores it.
         */
        public Builder setNoAnimcation(boolean noAnimation) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
