package app.lambda

import dispatch.DispatchLambda

/** A task result handed on through DispatchLambda (21: friend request sent). */
typealias ResultAction = DispatchLambda
