package com.ixdera;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixdera.vodaphone_ui.vodaphone_activities.vodaphone_IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vodaphonemusics.callertuness.setvodatunes.R;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void intro() {
        vodaphone_IntroActivity a = Robolectric.buildActivity(vodaphone_IntroActivity.class).setup().get();
        assertEquals("NEXT", ((TextView) a.findViewById(R.id.text_view_next_done)).getText().toString());
    }
}
