/*
 * Describes this app's running processes as ProcessInfo values. getRunningProcesses asks
 * ActivityManager for the running processes, keeps those that share the app's uid, and flags the
 * one whose name matches the app's default process name. getCurrentProcessInfo picks the entry for
 * the current pid from that list. When no entry matches, it falls back to a name read from the
 * platform.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.report.Report.Session.Event.AppState.ProcessInfo

internal object ProcessUtils {
  private fun getProcessName(): String =
    when {
      // API levels above TIRAMISU read the name from Process, levels P through TIRAMISU use
      // Application, and older levels get an empty string.
      Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> Process.myProcessName()
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
      else -> ""
    }

  // Builds process details that are not marked as the default process
  fun buildProcessInfo(processName: String, pid: Int, importance: Int) =
    createProcessInfo(processName, pid, importance)

  // Helper function to create ProcessInfo with default values
  fun createProcessInfo(
    processName: String,
    pid: Int = 0,
    importance: Int = 0,
    isDefaultProcess: Boolean = false
  ) =
    ProcessInfo.builder()
      .processName(processName)
      .pid(pid)
      .importance(importance)
      .isDefaultProcess(isDefaultProcess)
      .build()

  fun getRunningProcesses(context: Context): List<ProcessInfo> {
    val currentUserId = context.applicationInfo.uid
    val defaultProcessName = context.applicationInfo.processName

    // The result is an empty list when the service is missing or is not an ActivityManager.
    val activityManager =
      context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        ?: return emptyList()

    return activityManager.runningAppProcesses.orEmpty().filterNotNull().mapNotNull { runningProcess ->
      // Only include processes running under this app's uid
      if (runningProcess.uid == currentUserId) {
        createProcessInfo(
          runningProcess.processName,
          runningProcess.pid,
          runningProcess.importance,
          runningProcess.processName == defaultProcessName
        )
      } else {
        null
      }
    }
  }

  fun getCurrentProcessInfo(context: Context): ProcessInfo {
    val currentPid = Process.myPid()
    val processes = getRunningProcesses(context)
    // The fallback entry has zero importance and is not flagged as the default process.
    return processes.firstOrNull { it.pid == currentPid }
      ?: createProcessInfo(processName = getProcessName(), pid = currentPid)
  }
}
