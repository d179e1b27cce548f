/*
 * Groups the home store screen's presenter, view and model contracts; the presenter declares
 * nothing, and both the view and the model listener receive results tagged with a ResultType,
 * either as success with data or failure with a message.
 */
package com.vallevel.rbtsdkui.fragment;

import com.vallevel.rbtsdkui.ResultType;

public interface FragmentHomeStoreContract {
    interface Presenter {

    }

    interface View {
        void showProgress();

        void onSuccess(ResultType resultType, Object data);

        void onFailure(ResultType resultType, String message);


    }

    interface Model {
        /*
         * Listeners
         * */
        interface OnFinishListener {
            void onSuccess(ResultType resultType, Object data);

            void onFailure(ResultType resultType, String message);

        }
    }
}
