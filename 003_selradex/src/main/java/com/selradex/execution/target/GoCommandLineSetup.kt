package com.selradex.execution.target

/**
 * Sets up Go command lines on a run target; its name keys the volumes that the target's Go runtime maps.
 */
class GoCommandLineSetup
