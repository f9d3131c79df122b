/*
 * Builds the exit animation for a type code. getExitAnimation first turns the two random codes
 * into a concrete type. ESC_RANDOM draws from the built-in effects; ESC_DIY_RANDOM draws from a
 * comma-separated list stored in SettingData under "EscDiyRamdomLists". getAnimation then maps
 * that type to an XML animation resource or to a Flip3DAnimation or ScaleAnimation built in code.
 * A type that matches no case yields null.
 */
package com.brivario.diarylocker.keyguard;

import android.content.Context;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.brivario.diarylocker.R;
import com.brivario.diarylocker.keyguard.setting.SettingData;
import com.brivario.diarylocker.keyguard.transition.ExponentialInterpolator;
import com.brivario.diarylocker.keyguard.transition.Flip3DAnimation;
import com.brivario.diarylocker.utils.process.EscAnimationType;

import java.util.ArrayList;
import java.util.Random;

public class AnimationFactory {
    private final static int EFFECT_NUM = 5;

    public static Animation getExitAnimation(int type, Context context) {
        int anim = type;

        if (type == EscAnimationType.ESC_RANDOM) 
        {
            Random random = new Random();
            // Picks uniformly from the effect indexes 1 to EFFECT_NUM (1 to 5 inclusive); index 4
            // is the TV effect, whose type is 6.
            anim = random.nextInt(EFFECT_NUM) + 1;
            if (anim == EscAnimationType.ESC_TV_INDEX) {
                anim = EscAnimationType.ESC_TV;
            }
        }else if(type == EscAnimationType.ESC_DIY_RANDOM)
        {
        	// Each call to getEscDiyRandomList re-reads and re-parses the setting. If the list is
        	// empty, anim keeps the DIY random code and goes to getAnimation unchanged.
        	if(getEscDiyRandomList().size() > 0)
        	{
	        	int listNum = getEscDiyRandomList().size();
	        	Random random = new Random();
	        	int listIndex = random.nextInt(listNum);
	        	anim = getEscDiyRandomList().get(listIndex);	
        	}
        }
        return getAnimation(anim, context);
    }
    
    private static ArrayList<Integer> getEscDiyRandomList(){
    	ArrayList<Integer> list = new ArrayList<Integer>();

    	// A non-numeric entry makes parseInt throw, and the exception is caught here. Entries
    	// parsed before it stay in the list, so "1,x,3" yields [1].
    	try {
    		String setting = SettingData.getInstance().getAsString("EscDiyRamdomLists");
    		if(!TextUtils.isEmpty(setting)){
	    		String[] types = setting.split(",");
	    		for(int i=0; i<types.length; i++)
	    			list.add(Integer.parseInt(types[i]));
    		}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return list;
    }
    
    private static Animation getAnimation(int type, Context context) {
        Animation ret = null;

        // There is no default case, so unknown types return null.
        switch (type) {
            case EscAnimationType.ESC_FADE_OUT:
                ret = AnimationUtils.loadAnimation(context, R.anim.fade_out);
                break;
                
            case EscAnimationType.ESC_WIND:
                ret = AnimationUtils.loadAnimation(context, R.anim.wind_out);
                break;
            case EscAnimationType.ESC_ZOOM:
                ret = AnimationUtils.loadAnimation(context, R.anim.zoom_out);
                break;
            case EscAnimationType.ESC_FLIP:
            	// Turns the view from 0 to -90 degrees over 500 ms.
            	ret = new Flip3DAnimation(0, -90);
            	ret.setDuration(500);
            	break;
            case EscAnimationType.ESC_TV:
            	// Doubles the width and flattens the height to 0 around the view's centre. This
            	// collapses it into a horizontal line over 400 ms, with the exponential curve.
            	ret = new ScaleAnimation(1.0f, 2.0f, 1.0f, 0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				ret.setInterpolator(new ExponentialInterpolator());
				ret.setDuration(400);
            	break;
        }

        return ret;
    }
}
