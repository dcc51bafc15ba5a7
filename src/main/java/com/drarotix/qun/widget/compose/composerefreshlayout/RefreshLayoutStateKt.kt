package com.drarotix.qun.widget.compose.composerefreshlayout
