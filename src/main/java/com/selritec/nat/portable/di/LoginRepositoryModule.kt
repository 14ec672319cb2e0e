/*
 * Hilt module in the singleton component that provides one LoginRepository, which Dagger builds
 * from the LoginRemoteDataSource provider below.
 */
package com.selritec.nat.portable.di

import com.selritec.nat.portable.repository.LoginRemoteDataSource
import com.selritec.nat.portable.repository.LoginRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LoginRepositoryModule {

    @Singleton
    @Provides
    fun provideLoginRepository(loginRemoteDataSource: LoginRemoteDataSource): LoginRepository {
        return LoginRepository(loginRemoteDataSource)
    }

    @Singleton
    @Provides
    fun provideLoginRemoteDataSource(): LoginRemoteDataSource {
        // This hands out the object declaration itself, so every injection point receives the same
        // instance.
        return LoginRemoteDataSource
    }
}
