package com.obtevik.analytics;

import java.util.ArrayList;
import java.util.List;

public class ObtevikAnalytics implements IObtevikAnalytics {
    /**
     * Static, so one list is shared by every ObtevikAnalytics instance.
     */
    private static List<IObtevikAnalytics> obtevikAnalyticsList = new ArrayList<>();
}
