/*
 * Empty marker interface with no members, so implementing it adds nothing.
 */
package com.selritec.nat.ground.network.model

interface CreateAppoData  {
}
