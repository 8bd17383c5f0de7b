/*
 * Device stand-in: Robolectric's ConnectivityManager shadow with one rule of Android's own kept: a NetworkCallback
 * names one request, so registering it again before unregistering throws, as ConnectivityManager does on a phone.
 * Listed in src/test/resources/robolectric.properties.
 */
package device;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

@Implements(ConnectivityManager.class)
public class PhoneConnectivity extends ShadowConnectivityManager {

    @Implementation
    @Override
    protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback networkCallback) {
        if (getNetworkCallbacks().contains(networkCallback)) {
            throw new IllegalArgumentException("NetworkCallback was already registered");
        }
        super.requestNetwork(request, networkCallback);
    }
}
