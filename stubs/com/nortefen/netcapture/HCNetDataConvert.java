// Stand-in for a missing part of the private netcapture library (com.nortefen.netcapture; NCP and NCPInterceptor are in the tree): turns recorded
// request and response text into the form that is kept.
package com.nortefen.netcapture;

public interface HCNetDataConvert {
    String convert(String data);
}
