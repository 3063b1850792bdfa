/*
 * Gives activities a SlidingMenu that is created lazily. Every menu method goes through
 * createSlidingMenu, so whichever of them runs first builds the menu and attaches it. Callers must
 * therefore set the content view before calling any of them.
 */
package base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.slidingmenu.lib.SlidingMenu;

/**
 * Activity with a sliding menu behind its content view.
 */
public abstract class ActivityBase extends AppCompatActivity
{
	/**
	 * Null until the first menu call and never reset, so each activity keeps a single menu for its
	 * lifetime.
	 */
	private SlidingMenu slidingMenu = null;

	/**
	 * Returns this activity's one sliding menu. The first call moves the content view, which must
	 * already be set, into it.
	 */
	public SlidingMenu createSlidingMenu()
	{
		if (slidingMenu == null)
		{
			slidingMenu = new SlidingMenu(this);
			slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		}
		return slidingMenu;
	}

	protected void initSlidingMenu()
	{
		createSlidingMenu();
	}

	public void setBehindContentView(View view)
	{
		createSlidingMenu().setMenu(view);
	}

	public void toggleSlidingMenu()
	{
		createSlidingMenu().toggle();
	}

	public void setSlidingState(boolean enabled)
	{
		createSlidingMenu().setSlidingEnabled(enabled);
	}
}
