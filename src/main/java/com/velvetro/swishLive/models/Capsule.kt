/*
 * Serializable record of a capsule: its owner, video, live event, teams, sport and nested publish,
 * live and owner details.
 */
package com.velvetro.swishLive.models

import kotlinx.serialization.Serializable

/**
 * Only tag has a default, so decoding may omit it; under default Json settings the other fields
 * must be present, though they may be null.
 */
@Serializable
data class Capsule(
    var tag: Long = 0,
    var createdAt: Long?,
    var owner: String?,
    var video: String?,
    var liveUid: String?,
    var liveTitle: String?,
    var teamAName: String?,
    var teamBName: String?,
    var sport: String?,
    var uuid: String?,
    var isLocalVideo: Boolean?,
    var publishInfos: PublishInfo?,
    var liveInfos: LiveInfo?,
    var ownerInfos: OwnerInfo?,
    var internalPath: String?,
)
