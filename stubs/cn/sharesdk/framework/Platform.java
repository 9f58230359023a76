// Stand-in for the ShareSDK framework (not served by any registry): the platform a share went to.
package cn.sharesdk.framework;

public class Platform {
}
