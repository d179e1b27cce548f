package com.vallevel.rbtsdkui;

import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.vallevel.rbtsdkui.activities.HomeActivity;
import com.vallevel.rbtsdkui.activities.NameTuneSeeAllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Name tunes: found from the store by a name, and set from their list. */
@RunWith(RobolectricTestRunner.class)
public class NameTuneTest {

    @Test
    public void aNameOfThreeLettersOrMoreFindsItsTunesToSet() throws Exception {
        RbtSession session = RbtSession.start("9000000043");
        EditText name = (EditText) session.driver.view("rbtsdk_et_search");
        // Two letters are too few to search for.
        name.setText("Ra");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        session.driver.settle(Duration.ofMillis(500));
        assertTrue(session.driver.top() instanceof HomeActivity);
        name.setText("Rahul");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        session.steps("wait 1500");
        assertTrue(String.valueOf(session.driver.top()), session.driver.top() instanceof NameTuneSeeAllActivity);

        // Its tunes can be set from there: the set sheet opens with the plans.
        session.steps("click tv_set_name_tune; wait 1500");
        assertTrue(session.inDialogs("tv_set_bottom_sheet") != null);
    }
}
