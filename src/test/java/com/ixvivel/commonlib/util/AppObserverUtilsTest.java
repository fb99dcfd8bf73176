package com.ixvivel.commonlib.util;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.ixvivel.commonlib.interfaces.ObserverListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppObserverUtilsTest {

    @Test
    public void everyListenerOfAnIdIsNotified() {
        final List<String> heard = new ArrayList<String>();
        AppObserverUtils.registerObserver(17, new ObserverListener() {
            @Override
            public void notifyChange(Bundle state, Object valueSet) {
                heard.add("home:" + valueSet);
            }
        });
        AppObserverUtils.registerObserver(17, new ObserverListener() {
            @Override
            public void notifyChange(Bundle state, Object valueSet) {
                heard.add("swap:" + valueSet);
            }
        });

        AppObserverUtils.notifyDataChange(17, null, "p1");
        AppObserverUtils.notifyDataChange(9992, null, "other id");

        assertEquals(2, heard.size());
        assertEquals(true, heard.contains("home:p1") && heard.contains("swap:p1"));
        AppObserverUtils.unRegisterObserver(17);
    }
}
