/*
 * A ViewPager that ignores all touch, so pages change only through code. Its internal scroller is
 * replaced by the FixedSpeedScroller it builds in both constructors.
 */
package jp.co.nordatro.targetnotomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

import jp.co.nordatro.targetnotomo.util.FixedSpeedScroller;

public class HoldableViewPager extends ViewPager {

    // タッチによる画面スクロールを無効にするビューページャークラス
    public HoldableViewPager(Context context) {
        super(context);
        setScroller(context);
    }

    public HoldableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller(context);
    }

    // javaのreflectionでスクロール速度を設定する
    private void setScroller(Context context) {
        try {
            Class<?> viewpager = ViewPager.class;
            // Reaches ViewPager's private mScroller field by name. If the field is missing or
            // cannot be set, the exceptions are swallowed and the default scroller stays.
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(context));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    // タッチを無効にする
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both touch methods returning false, swipes are neither taken from children nor used
        // to move the pager.
        return false;
    }

    // タッチを無効にする
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        return false;
    }

}
