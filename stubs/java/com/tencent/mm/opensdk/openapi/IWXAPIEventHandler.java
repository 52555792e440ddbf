// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the handler the host's WeChat entry
// activity passes to IWXAPI.handleIntent. The project only passes it on; the stand-in never calls it,
// because WeChat is not installed and so never answers.
package com.tencent.mm.opensdk.openapi;

/**
 * The SDK's interface declares onReq and onResp, but this one declares nothing.
 */
public interface IWXAPIEventHandler {
}
