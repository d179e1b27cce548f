package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class StringResultCallback implements BaselineCallback {
   // Both callbacks end in a NullPointerException.
   @Override
   public final void onError(ErrorResponse response) {
      throw null;
   }

   /**
    * A result that is not a String fails the cast with ClassCastException before the throw.
    */
   @Override
   public final void success(Object result) {
      String value = (String) result;
      throw null;
   }
}
