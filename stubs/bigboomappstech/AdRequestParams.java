// Stand-in for the ad SDK's ad request: it carries nothing.
package bigboomappstech;

public class AdRequestParams {

    public static class Builder {

        public AdRequestParams build() {
            return new AdRequestParams();
        }
    }
}
