package com.vallevel.rbtsdkui.widget;

import android.graphics.Color;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The SDK's snack bar: a message of a type (success, info or failure, told apart by colour) shown
 * on a layout root for a short or long time. A snack bar that is showing is updated in place.
 */
public class AppSnackBar {

    public enum Type {
        SUCCESS, INFO, FAILURE
    }

    public enum Duration {
        SHORT, LONG
    }

    public Type type;
    public CharSequence message;
    private final Snackbar snackbar;

    private AppSnackBar(Builder builder) {
        this.type = builder.type;
        this.message = builder.message;
        this.snackbar = Snackbar.make(builder.view, builder.message,
                builder.duration == Duration.SHORT ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG);
        if (builder.callback != null) {
            snackbar.addCallback(builder.callback);
        }
        tint();
    }

    private void tint() {
        int color = type == Type.SUCCESS ? Color.rgb(46, 125, 50) : type == Type.FAILURE ? Color.rgb(198, 40, 40) : Color.rgb(55, 71, 79);
        snackbar.getView().setBackgroundColor(color);
    }

    public void show() {
        snackbar.show();
    }

    public void update(Type type, String message) {
        this.type = type;
        this.message = message;
        snackbar.setText(message);
        tint();
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }

    public static class Builder {
        private final Type type;
        private View view;
        private Duration duration = Duration.LONG;
        private String message;
        /** Told when the snack bar is shown and dismissed; none by default. */
        public Snackbar.Callback callback;

        public Builder(Type type) {
            this.type = type;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setDuration(Duration duration) {
            this.duration = duration;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AppSnackBar build() {
            return new AppSnackBar(this);
        }
    }
}
