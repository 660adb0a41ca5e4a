/*
 * Holds the wallpaper's settings as public static fields that can be read anywhere in the process;
 * their initial values equal the fallbacks used in the catch blocks. loadPreferences calls
 * SurfaceTracker.restoreAll first, then reads each value in its own try block. One bad or mistyped
 * entry therefore resets only that field to its default, and the rest still load. A few settings
 * are stored as strings and parsed into numbers here.
 */
package com.obvatra.Acva;

import android.content.SharedPreferences;
import android.util.Log;

import com.obvatra.GLEngine.SurfaceTracker;
import com.obvatra.util.DepthCalculator;

public class AppSettings
{
	/**
	 * Loaded as an index into a fixed table of rates, not as a raw number.
	 */
	public static int fps = 40;
	/**
	 * Kept as the stored string, with no parsing.
	 */
	public static String background = "0";
	public static boolean stateDist = true;
	public static int speedDist = 50;
	public static boolean stateSlide = true;
	public static int speedSlide = 30;
	public static boolean stateShaking = true;
	public static boolean vibrationShaking = true;
	public static boolean stateFishes = true;
	public static boolean stateTouch = true;
	public static int sizeFishes = 50;
	public static int speedFishes = 40;
	public static int speedAnimat = 20;
	/**
	 * Each fish count has its own key, count_fish_1 to count_fish_5, and all default to 3.
	 */
	public static int countFish1 = 3;
	public static int countFish2 = 3;
	public static int countFish3 = 3;
	public static int countFish4 = 3;
	public static int countFish5 = 3;
	public static boolean stateRays = true;
	public static int angleRays = 0;
	public static int sizeRays = 50;
	public static int speedRays = 50;
	public static int countRays = 10;
	public static boolean stateParticle = true;
	public static int particleDirection = 0;
	public static int sizeParticle = 50;
	public static int speedParticle = 50;
	public static int countParticle = 50;
	public static boolean stateBubble1 = true;
	public static int sizeBubble1 = 30;
	public static int speedBubble1 = 20;
	public static int countBubble1 = 50;
	/**
	 * A second bubble layer with its own switch, size, speed and count, independent of the first.
	 */
	public static boolean stateBubble2 = true;
	public static int sizeBubble2 = 30;
	public static int speedBubble2 = 40;
	public static int countBubble2 = 28;
	public static boolean hideSound = false;
	/**
	 * Derived from the integer "sound_volume" through DepthCalculator.proportion rather than
	 * stored directly.
	 */
	public static float soundVolume = 0.5f;

	/**
	 * Reads every setting on each call, in the order below.
	 */
	public static void loadPreferences(SharedPreferences preferences, String key)
	{
		// Runs before any value is read, so it happens even when every read below fails.
		SurfaceTracker.restoreAll();
		try
		{
			try
			{
				// The default "5" selects the sixth entry, 40 fps, and a stored "0" gives 10 fps.
				// "8" or any index outside the table throws ArrayIndexOutOfBoundsException, and a
				// non-numeric string throws NumberFormatException, both of which reset fps to 40.
				String stringFps = preferences.getString("fps_key", "5");
				int indexFps = Integer.valueOf(stringFps);
				int[] valuesFps = new int[]{10, 15, 20, 25, 30, 40, 50, 60};
				fps = valuesFps[indexFps];
			}
			catch (Exception e)
			{
				fps = 40;
			}
			try
			{
				background =  preferences.getString("background_key", "0");
			}
			catch (Exception e)
			{
				background = "0";
			}
			try
			{
				// getBoolean and getInt throw ClassCastException when the stored value has another
				// type, so each catch restores that field's default.
				stateDist = preferences.getBoolean("state_dist", true);
			}
			catch (Exception e)
			{
				stateDist = true;
			}
			try
			{
				speedDist = preferences.getInt("speed_dist", 50);
			}
			catch (Exception e)
			{
				speedDist = 50;
			}
			try
			{
				stateSlide = preferences.getBoolean("state_slide", true);
			}
			catch (Exception e)
			{
				stateSlide = true;
			}
			try
			{
				speedSlide = preferences.getInt("speed_slide", 30);
			}
			catch (Exception e)
			{
				speedSlide = 30;
			}
			try
			{
				stateShaking = preferences.getBoolean("state_shaking", true);
			}
			catch (Exception e)
			{
				stateShaking = true;
			}
			try
			{
				vibrationShaking = preferences.getBoolean("vibration_shaking", true);
			}
			catch (Exception e)
			{
				vibrationShaking = true;
			}
			try
			{
				stateFishes = preferences.getBoolean("state_fishes", true);
			}
			catch (Exception e)
			{
				stateFishes = true;
			}
			try
			{
				stateTouch = preferences.getBoolean("state_touch", true);
			}
			catch (Exception e)
			{
				stateTouch = true;
			}
			try
			{
				sizeFishes = preferences.getInt("size_fishes", 50);
			}
			catch (Exception e)
			{
				sizeFishes = 50;
			}
			try
			{
				speedFishes = preferences.getInt("speed_fishes", 40);
			}
			catch (Exception e)
			{
				speedFishes = 40;
			}
			try
			{
				speedAnimat = preferences.getInt("speed_animat", 20);
			}
			catch (Exception e)
			{
				speedAnimat = 20;
			}
			try
			{
				countFish1 = preferences.getInt("count_fish_1", 3);
			}
			catch (Exception e)
			{
				countFish1 = 3;
			}
			try
			{
				countFish2 = preferences.getInt("count_fish_2", 3);
			}
			catch (Exception e)
			{
				countFish2 = 3;
			}
			try
			{
				countFish3 = preferences.getInt("count_fish_3", 3);
			}
			catch (Exception e)
			{
				countFish3 = 3;
			}
			try
			{
				countFish4 = preferences.getInt("count_fish_4", 3);
			}
			catch (Exception e)
			{
				countFish4 = 3;
			}
			try
			{
				countFish5 = preferences.getInt("count_fish_5", 3);
			}
			catch (Exception e)
			{
				countFish5 = 3;
			}
			try
			{
				stateRays = preferences.getBoolean("state_rays", true);
			}
			catch (Exception e)
			{
				stateRays = true;
			}
			try
			{
				String stringAngle = preferences.getString("angle_rays", "0");
				// Stored as a string, so it is parsed here, and a non-numeric value falls back to
				// 0.
				angleRays = Integer.valueOf(stringAngle);
			}
			catch (Exception e)
			{
				angleRays = 0;
			}
			try
			{
				sizeRays = preferences.getInt("size_rays", 50);
			}
			catch (Exception e)
			{
				sizeRays = 50;
			}
			try
			{
				speedRays = preferences.getInt("speed_rays", 50);
			}
			catch (Exception e)
			{
				speedRays = 50;
			}
			try
			{
				countRays = preferences.getInt("count_rays", 10);
			}
			catch (Exception e)
			{
				countRays = 10;
			}
			try
			{
				stateParticle = preferences.getBoolean("state_particle", true);
			}
			catch (Exception e)
			{
				stateParticle = true;
			}
			try
			{
				String stringParticleDirection = preferences.getString("particle_direction", "0");
				// Same string-to-int parsing as angleRays, also defaulting to 0.
				particleDirection = Integer.valueOf(stringParticleDirection);
			}
			catch (Exception e)
			{
				particleDirection = 0;
			}
			try
			{
				sizeParticle = preferences.getInt("size_particle", 50);
			}
			catch (Exception e)
			{
				sizeParticle = 50;
			}
			try
			{
				speedParticle = preferences.getInt("speed_particle", 50);
			}
			catch (Exception e)
			{
				speedParticle = 50;
			}
			try
			{
				countParticle = preferences.getInt("count_particle", 50);
			}
			catch (Exception e)
			{
				countParticle = 50;
			}
			try
			{
				stateBubble1 = preferences.getBoolean("state_bubble_1", true);
			}
			catch (Exception e)
			{
				stateBubble1 = true;
			}
			try
			{
				sizeBubble1 = preferences.getInt("size_bubble_1", 30);
			}
			catch (Exception e)
			{
				sizeBubble1 = 30;
			}
			try
			{
				speedBubble1 = preferences.getInt("speed_bubble_1", 20);
			}
			catch (Exception e)
			{
				speedBubble1 = 20;
			}
			try
			{
				countBubble1 = preferences.getInt("count_bubble_1", 50);
			}
			catch (Exception e)
			{
				countBubble1 = 50;
			}
			try
			{
				stateBubble2 = preferences.getBoolean("state_bubble_2", true);
			}
			catch (Exception e)
			{
				stateBubble2 = true;
			}
			try
			{
				sizeBubble2 = preferences.getInt("size_bubble_2", 30);
			}
			catch (Exception e)
			{
				sizeBubble2 = 30;
			}
			try
			{
				speedBubble2 = preferences.getInt("speed_bubble_2", 40);
			}
			catch (Exception e)
			{
				speedBubble2 = 40;
			}
			try
			{
				countBubble2 = preferences.getInt("count_bubble_2", 28);
			}
			catch (Exception e)
			{
				countBubble2 = 28;
			}
			try{
				hideSound = preferences.getBoolean("hide_sound", false);
			}
			catch(Exception e){
				hideSound = false;
			}
			try{
				// A missing "sound_volume" passes 50 to proportion. Any exception from the read or
				// the call sets the volume to 0.5f.
				soundVolume = DepthCalculator.proportion(100, preferences.getInt("sound_volume", 50), 1f);
			}
			catch(Exception e){
				soundVolume = 0.5f;
			}
		}
		catch (Exception e)
		{

			Log.d("logo", "Error InitPreference..");
		}

	}

}
