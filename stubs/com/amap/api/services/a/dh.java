// Stand-in for the AMap Search SDK's callback message (obfuscated dh): the error and its listener.
package com.amap.api.services.a;

class dh {
    bf a;
    df b;
}
