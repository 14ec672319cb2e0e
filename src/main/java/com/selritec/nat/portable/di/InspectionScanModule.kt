/*
 * Hilt module in the singleton component that builds the inspection repository from a local source
 * over a Room database and a remote source. Dagger fills the repository's two parameters by
 * calling the other two providers here. Because each provider is @Singleton, the app shares one
 * repository, one data source and one database instance.
 */
package com.selritec.nat.portable.di

import android.content.Context
import androidx.room.Room
import com.selritec.nat.portable.repository.InspectionLocalDataSource
import com.selritec.nat.portable.repository.InspectionRemoteDataSource
import com.selritec.nat.portable.repository.InspectionRepository
import com.selritec.nat.portable.repository.database.MIGRATION_1_2
import com.selritec.nat.portable.repository.database.MIGRATION_2_3
import com.selritec.nat.portable.repository.database.MIGRATION_3_4
import com.selritec.nat.portable.repository.database.MIGRATION_4_5
import com.selritec.nat.portable.repository.database.PortableDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object InspectionScanModule {

    @Singleton
    @Provides
    fun provideInspectionScanRepository(
        localDataSource: InspectionLocalDataSource,
        remoteDataSource: InspectionRemoteDataSource
    ): InspectionRepository {
        return InspectionRepository(
            localDataSource,
            remoteDataSource
        )
    }

    @Singleton
    @Provides
    fun provideScanLocalDataSource(@ApplicationContext appContext: Context): InspectionLocalDataSource {
        // Room steps an existing database through the registered migrations in order, so stored
        // schema 1 reaches 5 via 1→2, 2→3, 3→4 and 4→5. If a stored version has no path, Room will
        // not open it. allowMainThreadQueries turns off Room's check that throws when DAO calls
        // run on the UI thread.
        val database = Room.databaseBuilder(appContext, PortableDatabase::class.java, "nat_portable_database")
            .addMigrations(MIGRATION_1_2)
            .addMigrations(MIGRATION_2_3)
            .addMigrations(MIGRATION_3_4)
            .addMigrations(MIGRATION_4_5)
            .allowMainThreadQueries()
            .build()
        return InspectionLocalDataSource(database)
    }

    @Singleton
    @Provides
    fun provideScanRemoteDateSource(): InspectionRemoteDataSource {
        // This returns the object declaration itself and constructs nothing, so the same instance
        // is used whether or not @Singleton is present.
        return InspectionRemoteDataSource
    }

}
