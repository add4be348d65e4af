package library.util.net;

import com.peltebex.haloutil.network.NetworkUtils2;

/**
 * NetworkUtils2 under the name NetworkUtil.
 */
public class NetworkUtil extends NetworkUtils2 {
}
