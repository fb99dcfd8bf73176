package com.ixvivel.commonlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvivel.commonlib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseActivityTest {

    /** A screen as the app's screens are written: its own layout and a title. */
    public static class TitledActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_item_filelist);
            setTitle("修改密码");
        }
    }

    @Test
    public void opensWithTitleBarAndBackFinishes() {
        ActivityController<TitledActivity> controller = Robolectric.buildActivity(TitledActivity.class).setup();
        TitledActivity activity = controller.get();

        View titleBar = activity.findViewById(R.id.layout_base_widget_title_bar);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertEquals("修改密码", ((TextView) activity.findViewById(R.id.tv_common_titles)).getText().toString());
        // the screen's own layout sits below the title bar in the base frame
        assertTrue(activity.findViewById(R.id.tv_filename).getParent() == activity.findViewById(R.id.linearlayout_base));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_tzgl_add).getVisibility());

        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_common_back).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
