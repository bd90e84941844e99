package model

// Custom class to store JSON

data class snappedPoints (var responses:String?=null)
