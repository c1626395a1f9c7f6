package com.midalio.auth.register.data

val listOfGender = listOf("Male", "Female", "Other")
