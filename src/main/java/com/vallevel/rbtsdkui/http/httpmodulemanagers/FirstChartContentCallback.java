package com.vallevel.rbtsdkui.http.httpmodulemanagers;

import com.vallevel.rbtsdkui.http.HttpModuleAPIAccessor;
import com.vallevel.rbtsdkui.http.api_action.catalogapis.GetChartContentRequest;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartDTO;
import com.vallevel.rbtsdkui.http.api_action.dtos.ChartGroupDTO;
import com.vallevel.rbtsdkui.http.api_action.errormodule.ErrorResponse;
import com.vallevel.rbtsdkui.http.basecallback.BaselineCallback;

import java.util.List;

class FirstChartContentCallback implements BaselineCallback {
   @Override
   public void success(Object o) {
      // Only the first chart of the group is loaded. An empty chart list loads nothing.
      List<ChartDTO> charts = ((ChartGroupDTO) o).getCharts();
      if (charts.isEmpty()) {
         return;
      }
      HttpModuleAPIAccessor.getInstance();
      String id = charts.get(0).getId();
      // load the content of the first chart of the group
      GetChartContentRequest request = new GetChartContentRequest(id, null);
      // The content request is sent with no language set.
      request.userLanguage = null;
      request.createCall();
      request.enqueueCall();
   }

   @Override
   public void onError(ErrorResponse response) {
      throw null;
   }
}
