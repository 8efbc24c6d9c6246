package com.obnerix.perfectcamerastudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import org.junit.Test;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsTitleMenuAndBanner() {
        ActivityHome home = startHome();
        assertTrue(((FloatingActionsMenu) home.findViewById(R.id.fbHomeMain)).isExpanded());
        LinearLayout ads = home.findViewById(R.id.ll_home_ads);
        idle();
        assertEquals(1, ads.getChildCount());
        assertSame(com.google.android.gms.ads.AdView.class, ads.getChildAt(0).getClass());
    }
}
