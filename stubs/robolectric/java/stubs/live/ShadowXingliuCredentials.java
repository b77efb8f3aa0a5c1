// Stand-in for the live service's native secret library (xingliu_secret), which the first commit
// doesn't hold and no registry serves: a Robolectric shadow, registered in robolectric.properties,
// that loads no library and answers an empty secret. It holds no secret; AuthManager.sign treats
// an empty one as unsigned.
package stubs.live;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.media.blued_app.live.XingliuCredentials")
public class ShadowXingliuCredentials {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String appSecret() {
        return "";
    }
}
