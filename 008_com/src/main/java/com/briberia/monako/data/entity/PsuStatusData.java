package com.briberia.monako.data.entity;

import com.briberia.monako.data.PsuStatus;

/**
 * Two outputs, A and B, each with PSU A and PSU B at five flags apiece plus one fan data-valid
 * flag: 11 setters per output, 22 in all. Every flag is passed as an int.
 */
public interface PsuStatusData extends ProbingData, PsuStatus
{
    public void setOutBFanPsuDataValid(int outBFanPsuDataValid);

    public void setOutBPsuAAbsent(int outBPsuAAbsent);

    public void setOutBPsuAVendorIdUnknown(int outBPsuAVendorIdUnknown);

    public void setOutBPsuADCStatusOK(int outBPsuADCStatusOK);

    public void setOutBPsuAACStatusOK(int outBPsuAACStatusOK);

    public void setOutBPsuATempOK(int outBPsuATempOK);

    public void setOutBPsuBAbsent(int outBPsuBAbsent);

    public void setOutBPsuBVendorIdUnknown(int outBPsuBVendorIdUnknown);

    public void setOutBPsuBDCStatusOK(int outBPsuBDCStatusOK);

    public void setOutBPsuBACStatusOK(int outBPsuBACStatusOK);

    public void setOutBPsuBTempOK(int outBPsuBTempOK);

    public void setOutAFanPsuDataValid(int outAFanPsuDataValid);

    public void setOutAPsuAAbsent(int outAPsuAAbsent);

    public void setOutAPsuAVendorIdUnknown(int outAPsuAVendorIdUnknown);

    public void setOutAPsuADCStatusOK(int outAPsuADCStatusOK);

    public void setOutAPsuAACStatusOK(int outAPsuAACStatusOK);

    public void setOutAPsuATempOK(int outAPsuATempOK);

    public void setOutAPsuBAbsent(int outAPsuBAbsent);

    public void setOutAPsuBVendorIdUnknown(int outAPsuBVendorIdUnknown);

    public void setOutAPsuBDCStatusOK(int outAPsuBDCStatusOK);

    public void setOutAPsuBACStatusOK(int outAPsuBACStatusOK);

    public void setOutAPsuBTempOK(int outAPsuBTempOK);
}
