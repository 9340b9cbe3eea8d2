package com.baijiayun.livecore.models.file.cloudfile;

/**
 * Stand-in for the live SDK's cloud-file entry (vendor SDK not served by a registry); the first
 * commit's CloudFileVM interface only names the type.
 */
public class LPCloudFileModel {
}
