/*
 * Decides whether an ad of a given type may be displayed and, if so, posts a message carrying that
 * type to AdStatsTracker, either at once or when a scene event arrives. show() stores the type in
 * the adType field, and the registered SceneCallback reads that field only when an event fires, so
 * a later show() call changes what a pending callback sends. Pause is forwarded to Ads only when a
 * game controller is present, while destroy and resume do nothing.
 */
package ad.nativeexpress;

import adlayout.AdLayoutFactory;

import android.os.Bundle;
import android.os.Message;

import com.ht.adsdk.core.config.AdConfigProvider;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.ya.Ads;

import scene.SceneCallback;

import adapi.AdDisplay;

import stats.AdStatsTracker;

public class AdDisplayHandler implements AdDisplay {

    public Integer adType;

    @Override
    public void show(Integer adType) {
        this.adType = adType;
        // The field is already overwritten even when the gate rejects the type.
        if (!AdLayoutFactory.getInstance().shouldShow(adType)) return;
        if (AdConfigProvider.adSceneEnabled) {
            AdLayoutFactory.getInstance().getSceneCallback()
                    .registerCallback(new SceneCallback(){
                        @Override
                        public void onSceneReady() {
                            super.onSceneReady();
                            HTMonitor.displayEventTime = System.currentTimeMillis();
                            // Ready events send the type looked up for the scene instead of the
                            // stored one, and a lookup result of 0 sends nothing.
                            int sceneAdType = Ads.getAdTypeByScene("13");
                            if (sceneAdType!=0) {
                                sendAdTypeMessage(sceneAdType);
                            }
                        }

                        @Override
                        public void onSceneShown() {
                            super.onSceneShown();
                            HTMonitor.displayEventTime = System.currentTimeMillis();
                            sendAdTypeMessage(AdDisplayHandler.this.adType);
                        }

                        @Override
                        public void onSceneFailed() {
                            super.onSceneFailed();
                            // Failure still posts the stored type, but unlike the ready and shown
                            // events it leaves the display timestamp unchanged.
                            sendAdTypeMessage(AdDisplayHandler.this.adType);
                        }

                        @Override
                        public void onSceneClosed() {
                            super.onSceneClosed();
                        }

                    });
        } else {
            sendAdTypeMessage(this.adType);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Posts a message carrying the ad type.
     *
     * @param adType the type of ad
     */
    public final void sendAdTypeMessage(Integer adType) {
        Message msg = new Message();
        Bundle data = new Bundle();
        // adType must be non-null, since putInt unboxes it to an int.
        data.putInt("adType", adType);
        msg.setData(data);
        msg.what = 27;
        AdStatsTracker.getInstance().sendMessage(msg, 0L);
        if (Ads.hasGameController) {
            AdStatsTracker.getInstance().schedule(32, 500L);
        }
    }


    @Override
    public void pause() {
        if (Ads.hasGameController) {
            Ads.pause();
        }
    }

    @Override
    public void resume() {

    }

}
