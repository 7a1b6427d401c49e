// Stand-in for the ad SDK's ad listener.
package bigboomappstech;

public abstract class AdEventListener {

    public void onAdLoaded() {
    }
}
