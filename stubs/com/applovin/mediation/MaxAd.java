// Stand-in for AppLovin MAX's loaded ad. No ad ever fills here, so none is made.
package com.applovin.mediation;

public interface MaxAd {
}
