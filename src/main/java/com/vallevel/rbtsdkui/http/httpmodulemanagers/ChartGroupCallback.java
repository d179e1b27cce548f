package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.api_action.dtos.ChartGroupDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

class ChartGroupCallback implements BaselineCallback {
   // Both callbacks end in a NullPointerException.
   @Override
   public final void onError(ErrorResponse response) {
      throw null;
   }

   /**
    * A result that is not a ChartGroupDTO fails the cast with ClassCastException first.
    */
   @Override
   public final void success(Object result) {
      ((ChartGroupDTO) result).getCharts();
      throw null;
   }
}
