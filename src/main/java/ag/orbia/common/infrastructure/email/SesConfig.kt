/*
 * Provides the SES client bean used for sending. The client is built for the region in
 * notifications.email.region, falling back to us-east-1, with credentials from the default AWS
 * provider chain.
 */
package ag.orbia.common.infrastructure.email

import com.amazonaws.auth.DefaultAWSCredentialsProviderChain
import com.amazonaws.services.simpleemail.AmazonSimpleEmailService
import com.amazonaws.services.simpleemail.AmazonSimpleEmailServiceClientBuilder
import org.springframework.beans.factory.annotation.Value
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration

@Configuration
open class SesConfig {
	@Value("\${notifications.email.region:us-east-1}")
	private lateinit var sesRegion: String

	@Bean
	open fun getAmazonEmailClient(): AmazonSimpleEmailService {
		// The chain tries environment variables, system properties, profile files and instance
		// credentials in turn.
		val provider = DefaultAWSCredentialsProviderChain()

		return AmazonSimpleEmailServiceClientBuilder
			.standard()
			.withRegion(sesRegion)
			.withCredentials(provider)
			.build()
	}
}
